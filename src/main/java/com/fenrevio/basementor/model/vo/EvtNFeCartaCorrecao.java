package com.fenrevio.basementor.model.vo;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvtNFeCartaCorrecao extends EventoNFe {

    private Date dataEvento;
    /** Correction text sent to SEFAZ (xCorrecao, up to 1000 characters). */
    @Column(length = 1000)
    private String correcao;

    public EvtNFeCartaCorrecao() {
    }
}
