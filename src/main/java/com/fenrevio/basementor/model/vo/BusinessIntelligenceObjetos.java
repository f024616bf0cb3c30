/*
 * Entity with a sequence id, a lazily loaded ClasseModeloBI reference and a Short usarDistinct
 * value, accessed through Lombok getters and setters.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

/**
 * Object-model data source of a BI: the model class and its query options.
 */
@Entity
@Getter
@Setter
public class BusinessIntelligenceObjetos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL makes persist, merge, remove and refresh of this row apply to the referenced
     * ClasseModeloBI too, so deleting this row also deletes that class record.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CLASSE_MODELOBI")
    private ClasseModeloBI classeModeloBI;
    private Short usarDistinct;
}
