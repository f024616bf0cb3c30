/*
 * A JPA entity pointing at an attribute, both by name and by full path, with an integer option and
 * lazy links to a CheckNodeBI and a ClasseModeloBI.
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

@Entity
@Getter
@Setter
public class OrderNodeBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String atributo;
    /**
     * Persist, merge, refresh and detach cascade to the CheckNodeBI, so saving this entity saves a
     * new one too, but remove does not, and deleting it leaves the CheckNodeBI in place. The
     * classeModelo link below cascades the same way.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_CHECK_NODE_BI")
    private CheckNodeBI checkNodeBI;
    private String fullPathAtributo;
    private Integer opcao;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_CLASSE_MODELO")
    private ClasseModeloBI classeModelo;
}
