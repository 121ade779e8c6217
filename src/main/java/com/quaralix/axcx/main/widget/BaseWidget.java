/*
 * Empty base class that NoticeWidget extends.
 */
package com.quaralix.axcx.main.widget;

public class BaseWidget {
}
