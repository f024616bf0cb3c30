/*
 * Holds options tied to an Empresa: a supplier CategoriaPessoa, a TipoPontoControle for
 * tipoPontoControleColeta, the ponteiroAbastecimento value and two Short flags. All references
 * load lazily and none cascade.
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
public class OpcoesCtf implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA_FORNEC")
    private CategoriaPessoa categoriaPessoaFornec;
    /**
     * Starts at 0, so a new instance persists 0 rather than null unless it is changed.
     * sincronizarCtf has no default and persists null when never set.
     */
    private Short criarColeta = 0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PONTO_CONTROLE_COLETA")
    private TipoPontoControle tipoPontoControleColeta;
    /** Last refuel record read from the fuel-card service (DaoOpcoesCtfImpl.getUltimoPonteiro reads it as a Long). */
    private Long ponteiroAbastecimento;
    private Short sincronizarCtf;
}
