/*
 * Maps one Reinf 4040 line as a JPA entity. It holds a CPF, a payment date, an IRRF base, a net
 * amount and an IRRF value, and it owns deduction rows and pre-event rows. Lombok generates the
 * accessors, and the tally and company references load lazily.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemReinf4040 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APURACAO_REINF")
    private ApuracaoReinf apuracaoReinf;
    /**
     * These amounts are nullable Doubles, and unboxing a null one throws NullPointerException.
     */
    private Double baseIrrf;
    private String cpf;
    private Date dataPagamento;
    /**
     * The link is owned by ItemReinfDeducao4010.itemReinf, which is typed to this class. A
     * deduction removed from the list is deleted as an orphan.
     */
    @OneToMany(mappedBy = "itemReinf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemReinfDeducao4010> deducoes = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * This is a stored figure; nothing in this class derives it from baseIrrf or vlrIrrf.
     */
    private Double liquido;
    /**
     * ReinfPreEvento holds the foreign key in its itemReinf4040 field. All operations cascade to
     * those rows.
     */
    @OneToMany(mappedBy = "itemReinf4040", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReinfPreEvento> preEventosReinf = new ArrayList<>();
    private Double vlrIrrf;

    /**
     * JPA uses this no-arg constructor to instantiate rows.
     */
    public ItemReinf4040() {
    }
}
