package com.fenrevio.touchvomodel.web;

import lombok.Getter;
import lombok.Setter;

/**
 * A saved draft of a screen: its stored content read back as the screen's DTO.
 *
 * @param <T> type of the screen's DTO
 */
@Getter
@Setter
public class WebDTORascunho<T> {

    private Long identificador;
    private String descricao;
    private Short geradoAutomatico;
    private T data;

    public WebDTORascunho() {
    }
}
