package com.yy.core.grade;

public class GradeCoreImpl {
}
