package com.fenrevio.touchvomodel.vo.pragaalvo.web;


public class DTOPragaAlvo {
}
