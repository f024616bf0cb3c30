/*
 * One Colaborador's line in a CadastroRateioPensaoAlimenticia: it holds the pension total and the
 * ItemRateioBeneficiarioPensao rows that split it among beneficiaries.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The table name is set explicitly instead of being derived from the class name.
 */
@Entity
@Table(name = "IT_CADAST_RATEIO_PENSAO_ALIMENT")
@Getter
@Setter
public class ItemCadastroRateioPensaoAlimenticia implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Lazy with no cascade, so the employee must be persisted before this line.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    /**
     * Each share writes the key through its itemRateioPensao field. A share removed from this list
     * is deleted, and deleting this line deletes all shares.
     */
    @OneToMany(mappedBy = "itemRateioPensao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemRateioBeneficiarioPensao> rateioBeneficiario = new ArrayList<>();
    /**
     * Stored as given; this class does not compute it from rateioBeneficiario.
     */
    private Double valorTotalPensao;
    /**
     * Many-to-one to the owning rateio; it writes ID_RATEIO_PENSAO and does not cascade.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RATEIO_PENSAO")
    private CadastroRateioPensaoAlimenticia rateioPensao;

    /**
     * JPA instantiates the entity through this no-arg constructor.
     */
    public ItemCadastroRateioPensaoAlimenticia() {
    }
}
