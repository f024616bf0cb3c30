/*
 * JPA entity that forms a recursive tree of filter nodes. Each node holds an attribute path,
 * operation codes, two parameter and expression string pairs, and an owned list of child nodes of
 * the same type. It optionally points to a CheckNodeBI and a ClasseModeloBI. Operations on a root
 * reach every descendant through the child list's cascade.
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
public class WhereNodeBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String atributo;
    private String chave;
    /**
     * The cascade set excludes REMOVE, so deleting a node leaves the referenced CheckNodeBI, and
     * likewise the ClasseModeloBI, in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_CHECK_NODE_BI")
    private CheckNodeBI checkNodeBI;
    private String classe;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_CLASSE_MODELO")
    private ClasseModeloBI classeModelo;
    private String descricao;
    /**
     * The children are mapped one-way through ID_WHERE_NODE_BI_FILHOS in this same table.
     * CascadeType.ALL is applied recursively, so deleting a root deletes its whole subtree, and
     * orphanRemoval deletes any node removed from a parent's list. A node added to its own
     * descendants would form a cycle that the cascade would walk forever.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_WHERE_NODE_BI_FILHOS")
    private List<WhereNodeBI> filhos = new ArrayList<>();
    private String fullPathAtributo;
    private String liberarPesqSemFiltrosFixos;
    private String observacao;
    private Integer opcao;
    private Short operacao;
    private String parametro1;
    private String parametro2;
    private Short tipoInfValor;
    private String travarFiltro;
    private String valorExpressao1;
    private String valorExpressao2;
    private String valorInfReflection;
}
