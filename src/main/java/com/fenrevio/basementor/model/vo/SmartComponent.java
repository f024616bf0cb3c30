/*
 * JPA entity SmartComponent with descriptive and version fields, a large text column
 * classBytecode, a lazily loaded responsible Pessoa and three owned child lists.
 * SmartComponentGrUsu, SmartComponentNodo and SmartComponentParams each point back through a field
 * named smartComponente, which holds the foreign key. The three lists are saved and deleted
 * together with this entity.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SmartComponent implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Mapped as a large object, so the text is not limited by an ordinary column length.
     */
    @Lob
    private String classBytecode;
    private String codigoSmartComponent;
    private Long codigoVersao;
    private Date dataAtualizacao;
    private String descricao;
    /**
     * Removing an entry from any of these lists deletes that child row. Adding one also needs its
     * smartComponente set, or its foreign key stays null.
     */
    @OneToMany(mappedBy = "smartComponente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SmartComponentGrUsu> gruposUsuarios = new ArrayList<>();
    @OneToMany(mappedBy = "smartComponente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SmartComponentNodo> nodos = new ArrayList<>();
    private Integer nrVersaoEstrutura;
    private String numeroControle;
    private Long numeroVersaoRep;
    private String observacao;
    private String pacoteClasse;
    /**
     * Every SmartComponentParams whose smartComponente is this entity appears here. That includes
     * nested parameters reached through smartComponentsParamsFilhos, if their smartComponente is
     * set.
     */
    @OneToMany(mappedBy = "smartComponente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SmartComponentParams> parametros = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_RESPONSAVEL")
    private Pessoa pessoaResponsavel;
    private String serialLocal;
    private String tipoComponente;
    private Date dataCadastro;
    private Short tipoExecComponente;
}
