package com.fenrevio.touchvomodel.vo.indiceeconomico.web;


public class DTOIndiceEconomico {
}
