/*
 * Maps one row linking an Equipamento to a TipoPontoControle, with an Empresa, a
 * PlanoManutencaoAtivoAtivo, a Coleta through ID_COLETA_LIMITE, and a registration date.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class AtivoTipoPontoControle implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * All five references are lazy many-to-one links without cascade, so each target must already
     * be persisted before this row is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ATIVO")
    private Equipamento ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLETA_LIMITE")
    private Coleta coletaLimite;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO_ATIVO")
    private PlanoManutencaoAtivoAtivo planoManutencaoAtivoAtivo;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
    private TipoPontoControle tipoPontoControle;

    /**
     * JPA relies on a no-argument constructor to instantiate rows.
     */
    public AtivoTipoPontoControle() {
    }
}
