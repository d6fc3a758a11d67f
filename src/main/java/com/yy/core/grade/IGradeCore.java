package com.yy.core.grade;

public interface IGradeCore {
}
