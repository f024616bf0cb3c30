/*
 * Persistent model of one class for a BusinessIntelligenceObjetos entry, holding the class name
 * and three node lists: conditions, orderings and selections. Each list is mapped by the
 * classeModelo field of its node type, and save, delete and orphan removal cascade from here.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ClasseModeloBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENC_OBJETOS")
    private BusinessIntelligenceObjetos businessIntelligenceObjetos;
    private String classe;
    /**
     * A node joins a list only in memory until its classeModelo is set to this object, since that
     * field writes the foreign key.
     */
    @OneToMany(mappedBy = "classeModelo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WhereNodeBI> nodosCondicao = new ArrayList<>();
    @OneToMany(mappedBy = "classeModelo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OrderNodeBI> nodosOrdenacao = new ArrayList<>();
    @OneToMany(mappedBy = "classeModelo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CheckNodeBI> nodosSelecao = new ArrayList<>();
}
