/*
 * JPA entity with codigoVersao, dataAtualizacao, tipoRevisao, maturidade and versaoBetaBloqueada
 * columns. It has lazy links to VersaoMentor, ServidorCliente and TipoBDVersao, and owns a list of
 * LogAtualizacaoVersaoCliQuery rows.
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
public class LogAtualizacaoVersaoCli implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long codigoVersao;
    private Date dataAtualizacao;
    /**
     * Each query row points back through its logAtualizacao field, which owns the foreign key.
     * Saving or deleting this entity cascades to those rows, and removing one from the list
     * deletes it.
     */
    @OneToMany(mappedBy = "logAtualizacao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LogAtualizacaoVersaoCliQuery> queries = new ArrayList<>();
    private Integer tipoRevisao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_MENTOR")
    private VersaoMentor versaoMentor;
    private String maturidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVIDOR_CLIENTE")
    private ServidorCliente servidorCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_BD_VERSAO")
    private TipoBDVersao tipoBDVersao;
    /**
     * As a Short wrapper, a null column stays null instead of reading as 0.
     */
    private Short versaoBetaBloqueada;

    public LogAtualizacaoVersaoCli() {
    }
}
