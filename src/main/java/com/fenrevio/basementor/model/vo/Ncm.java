package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Ncm implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_NCM")
    private Long identificador;
    private Double aliquotaIpi;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_NCM_ALIQUOTAS_UF")
    private List<NcmAliquotaUF> aliquotasUF = new ArrayList<>();
    private String codigo;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_NCM_NATUREZAS_RECEITA")
    private List<ParamReceitaPisCofinsNatReceita> naturezasReceita = new ArrayList<>();
    @OneToMany(mappedBy = "ncm")
    private List<RegraExcecaoCbsIbs> regrasExcecoesCbsIbs = new ArrayList<>();
    private Date dataFinal;
    private Date dataInicial;
    private String descricao;

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the FCP rate is looked up by the product's NCM in the fiscal data of the
     * destination state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Ncm)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((Ncm) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return Ncm.class.hashCode();
    }
}
