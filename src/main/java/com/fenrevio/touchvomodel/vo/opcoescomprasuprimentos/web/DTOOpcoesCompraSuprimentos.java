package com.fenrevio.touchvomodel.vo.opcoescomprasuprimentos.web;


public class DTOOpcoesCompraSuprimentos {
}
