/*
 * Serializable page of comment results: a result code and message, the total comment count, the
 * page number and size, and that page's Evaluate entries; toString prints every field for logging.
 */
package com.yy.peiwan.comment.bean;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {
    public int result;
    public String msg;
    public int total;
    public int page;
    public int pagesize;
    public List<Evaluate> evaluate_list;

    @Override
    public String toString() {
        return "CommentData{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", total=" + total +
                ", page=" + page +
                ", pagesize=" + pagesize +
                ", evaluate_list=" + evaluate_list +
                '}';
    }
}
