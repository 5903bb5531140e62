package com.ixlevan.rooms.common.signin.web;

public final class ErrorCodeSwitchMap {
}
