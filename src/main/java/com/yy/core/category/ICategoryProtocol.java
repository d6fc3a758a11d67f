package com.yy.core.category;

/**
 * Category Protocol 协议类
 */
public interface ICategoryProtocol {
}
