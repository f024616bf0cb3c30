package com.fenrevio.touchvomodel.vo.baixatitulopiscofins.web;


public class DTOBaixaTituloPisCofins {
}
