package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * Mapped to table ESOC_VALORE_CONT_SOCIAI_DEVIDAS: each row holds one valor with its
 * codigoReceita, tied lazily to an EsocCodigoRecolhimento and to an EsocEstabelecimentos5011.
 */
@Entity
@Table(name = "ESOC_VALORE_CONT_SOCIAI_DEVIDAS")
@Getter
@Setter
public class EsocValoresContSociaisDevidas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoReceita;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_CODIGO_RECOLHIMENTO")
    private EsocCodigoRecolhimento esocCodigoRecolhimento;
    /**
     * The type is EsocEstabelecimentos5011, not the EsocCadastroEstabelcimento used by
     * EsocVigenciaRat; being lazy, it is read from the database on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_ESTABELECIMENTO")
    private EsocEstabelecimentos5011 esocEstabelecimento;
    private Double valor;
}
