package com.fenrevio.touchvomodel.vo.linkpagamento;


public class DTOLinkPagamento {
}
