/*
 * Subclass of EventoNFe that adds only the protocol's date and time; the no-argument constructor
 * is there for JPA.
 */
package com.fenrevio.basementor.model.vo;

import java.util.Date;
import javax.persistence.Entity;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvtNFeEpec extends EventoNFe {

    private Date dataHoraProt;

    public EvtNFeEpec() {
    }
}
