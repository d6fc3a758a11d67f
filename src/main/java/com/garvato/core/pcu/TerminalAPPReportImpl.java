package com.garvato.core.pcu;

public class TerminalAPPReportImpl {
}
