/*
 * JPA entity for a change record on a Titulo, able to point at the title, a BoletoTitulo, the
 * Empresa, the user, a TipoAlteracaoTitulo and an ItemLogDadosTitulo, plus a free-text reason and
 * a registration date.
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
public class LogTitulos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BOLETO_TITULO")
    private BoletoTitulo boletoTitulo;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Of all the links here, only this one cascades, and it cascades every operation, so
     * persisting, merging or removing this log does the same to its ItemLogDadosTitulo.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ITEM_LOG_DADOS_TITULO")
    private ItemLogDadosTitulo itemLogDadosTitulo;
    private String motivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_ALTERACAO_TITULO")
    private TipoAlteracaoTitulo tipoAlteracaoTitulo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public LogTitulos() {
    }
}
