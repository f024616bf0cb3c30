/*
 * Entity that stores a large-object conteudo text together with lazy foreign keys to an
 * ObsFaturamento (ID_OBS_FATURAMENTO) and a NotaFiscalPropria (ID_NOTA_FISCAL_PROPRIA). Neither
 * link cascades.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The table name OBS_INT_FISC_NT_FISC_PROP is set explicitly, so renaming the class does not
 * rename the table.
 */
@Entity
@Table(name = "OBS_INT_FISC_NT_FISC_PROP")
@Getter
@Setter
public class ObservacaoIntFiscalNotaFiscalPropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Lob
    private String conteudo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_FATURAMENTO")
    private ObsFaturamento obsFaturamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;

    public ObservacaoIntFiscalNotaFiscalPropria() {
    }
}
