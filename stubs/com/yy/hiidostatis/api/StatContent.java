// Stands in for the Hiido statistics SDK's StatContent, the SDK's other name for a StatisContent record.
package com.yy.hiidostatis.api;

public class StatContent extends StatisContent {
}
