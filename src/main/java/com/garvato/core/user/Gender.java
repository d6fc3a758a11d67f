package com.garvato.core.user;

public class Gender {
}
