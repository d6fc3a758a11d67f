package com.garvato.core.truelove;

public class TrueLoveInfo {
}
