/*
 * JPA entity that links a record to up to three other records through optional lazy foreign keys,
 * plus a Short code field.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ErroAverbacaoCte implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each of the three references is an optional many-to-one, and the code shown does not require
     * any one of them to be set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE")
    private Cte cte;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MANIFESTO_CTE_ELETRONICO")
    private ManifestoCteEletronico manifestoCteEletronico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    private Short tipoAverbacao;
}
