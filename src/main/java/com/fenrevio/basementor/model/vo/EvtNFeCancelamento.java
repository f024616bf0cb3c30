/*
 * Subclass of EventoNFe that adds update, creation and event dates, a justification, the note
 * number as text, and a lazy link to the Usuario who recorded it.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvtNFeCancelamento extends EventoNFe {

    private Date dataAtualizacao;
    private Date dataCadastro;
    private Date dataEvento;
    private String justificativaEvento;
    private String numeroNota;
    /**
     * Lazy link in ID_USUARIO with no cascade, so the user must already exist when the event is
     * saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public EvtNFeCancelamento() {
    }
}
