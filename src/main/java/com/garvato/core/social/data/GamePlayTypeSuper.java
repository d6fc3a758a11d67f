package com.garvato.core.social.data;

public class GamePlayTypeSuper {
}
