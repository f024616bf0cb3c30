package com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador;


public class DTOInfTecAppsLiberados {
}
