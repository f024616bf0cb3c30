/*
 * JPA entity for one row of table IT_CADAS_RATEIO_VLR_PLANO_SAUDE. It links a Colaborador to a
 * CadastroRateioValorPlanoSaude and holds two Double amounts. The row owns its
 * ItemCadastroDependentePlanoSaude children, so persisting, merging or deleting it does the same
 * to them, and Lombok generates every getter and setter.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "IT_CADAS_RATEIO_VLR_PLANO_SAUDE")
@Getter
@Setter
public class ItemCadastroRateioValorPlanoSaude implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Inverse side of the link: each child's itemCadastroRateio field holds the foreign key, so a
     * child added here must also have that field set. Dropping a child from this list deletes its
     * row.
     */
    @OneToMany(mappedBy = "itemCadastroRateio", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemCadastroDependentePlanoSaude> itensDepentendes = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Double valorPlanoSaudeTitular;
    @Column(name = "VLR_TOTAL_DESCONTO_PLANO_SAUDE")
    private Double valorTotalDescontoPlanoSaude;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RATEIO_PLANO_SAUDE")
    private CadastroRateioValorPlanoSaude rateioPlanoSaude;

    public ItemCadastroRateioValorPlanoSaude() {
    }
}
