/*
 * Stored preference row for a SmartComponent, with a Short tipoComponente, a description and a
 * large text column of parameters.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SmartComponentPref implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /** The run's parameters as JSON, the uploaded file's item or the imported text included. */
    @Lob
    private String parametros;
    /**
     * Lazy link to the component. SmartComponent keeps no list of these rows, so the relation can
     * be navigated only from this side.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SMART_COMPONENTE")
    private SmartComponent smartComponente;
    private Short tipoComponente;
    private String descricao;

    /**
     * JPA builds loaded instances through this no-argument constructor.
     */
    public SmartComponentPref() {
    }
}
