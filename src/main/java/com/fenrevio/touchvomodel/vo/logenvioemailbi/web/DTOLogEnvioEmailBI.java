package com.fenrevio.touchvomodel.vo.logenvioemailbi.web;


public class DTOLogEnvioEmailBI {
}
