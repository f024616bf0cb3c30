/*
 * Groups a health-plan value split for a DIRF apportionment: the plan event and a
 * RateioValoresDirf, with ItemCadastroRateioValorPlanoSaude rows holding the split. The items
 * point back through rateioPlanoSaude, take every operation cascaded from this record and are
 * deleted when dropped from the list.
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

@Entity
@Table(name = "CADASTRO_RATEIO_VLR_PLANO_SAUDE")
@Getter
@Setter
public class CadastroRateioValorPlanoSaude implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_PLANO_SAUDE")
    private TipoCalculoEvento eventoPlanoSaude;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RATEIO_VALORES_DIRF")
    private RateioValoresDirf rateioValoresDirf;
    /**
     * Each item's rateioPlanoSaude must reference this record, since that field holds the join
     * column.
     */
    @OneToMany(mappedBy = "rateioPlanoSaude", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemCadastroRateioValorPlanoSaude> itensRateio = new ArrayList<>();

    public CadastroRateioValorPlanoSaude() {
    }
}
