package com.fenrevio.basementorservice.dao.impl;


public class DaoReinfR2099Impl {
}
