package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqRascunhoRecurso {

    private String conteudo;
    private String descricao;
    private String geradoAutomatico;
    private Long identificador;
}
