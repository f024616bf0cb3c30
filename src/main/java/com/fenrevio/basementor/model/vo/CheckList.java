/*
 * Persistent check-list filled in by a Usuario for an Empresa, optionally tied to a
 * CheckInOutVisita, an OrigemCheckList and a ModeloCheckList. It owns three child collections:
 * signatures, items and generated relationships. Each child row carries the foreign key back here
 * through its own checkList field. Saving or deleting a CheckList cascades to all three.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class CheckList implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The child's checkList field owns the foreign key, so a child added here must also get
     * setCheckList(this), or it is stored without its parent. Removing a child from this list
     * deletes its row.
     */
    @OneToMany(mappedBy = "checkList", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CheckListAssinatura> checkListAssinaturas = new ArrayList<>();
    private Date dataHoraCheckList;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * The same ownership and orphan-removal rules as the signature list apply to the items.
     */
    @OneToMany(mappedBy = "checkList", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CheckListItem> itensCheckList = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORIGEM_CHECK_LIST")
    private OrigemCheckList origemCheckList;
    @OneToMany(mappedBy = "checkList", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelacionamentoPessoa> relacionamentosGerados = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHECK_IN_OUT_VISITA")
    private CheckInOutVisita checkInOutVisita;
    private Date dataCadastro;
    @Column(precision = 18, scale = 0)
    private BigInteger idMobile;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_CHECK_LIST")
    private ModeloCheckList modeloCheckList;
    private String observacao;

    public CheckList() {
    }
}
