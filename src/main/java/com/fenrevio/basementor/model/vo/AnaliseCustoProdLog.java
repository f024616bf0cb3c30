/*
 * Persists the application log of a production cost analysis: when it was applied, by which user,
 * and the production-line and made-to-order blocking records tied to it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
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
public class AnaliseCustoProdLog implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_CUSTO_PROD")
    private AnaliseCustoProd analiseCustoProd;
    /**
     * Both blocking links cascade every operation, so saving the log saves new blocks, and
     * removing the log removes the blocks it points to.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BLOQUEIO_OS_LINHA_PROD")
    private BloqueioOSLinhaProd bloqueioOSLinhaProd;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BLOQUEIO_OS_SOB_ENCOMENDA")
    private BloqueioOSSobEncomenda bloqueioOSSobEncomenda;
    private Date dataAplicacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    /**
     * No-argument constructor that JPA uses to build instances from rows.
     */
    public AnaliseCustoProdLog() {
    }
}
