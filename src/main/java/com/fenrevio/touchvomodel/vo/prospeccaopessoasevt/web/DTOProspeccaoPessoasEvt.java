package com.fenrevio.touchvomodel.vo.prospeccaopessoasevt.web;


public class DTOProspeccaoPessoasEvt {
}
