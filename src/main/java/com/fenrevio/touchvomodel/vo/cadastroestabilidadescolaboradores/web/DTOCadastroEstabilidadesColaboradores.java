package com.fenrevio.touchvomodel.vo.cadastroestabilidadescolaboradores.web;


public class DTOCadastroEstabilidadesColaboradores {
}
