package com.mobile.onepayexpress.model;

public class UPIModel {
}
