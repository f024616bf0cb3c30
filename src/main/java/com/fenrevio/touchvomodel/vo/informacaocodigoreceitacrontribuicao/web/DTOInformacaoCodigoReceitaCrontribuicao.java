package com.fenrevio.touchvomodel.vo.informacaocodigoreceitacrontribuicao.web;


public class DTOInformacaoCodigoReceitaCrontribuicao {
}
