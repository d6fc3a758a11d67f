/*
 * Serializable outer wrapper whose only field carries the CommentData page; toString nests that
 * page's own text.
 */
package com.yy.peiwan.comment.bean;

import java.io.Serializable;

public class CommentModel implements Serializable {
    public CommentData data;

    @Override
    public String toString() {
        return "CommentModel{" +
                "data=" + data +
                '}';
    }
}
