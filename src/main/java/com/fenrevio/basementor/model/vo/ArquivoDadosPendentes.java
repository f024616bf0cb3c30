/*
 * JPA entity that keeps a block of file data for an EquipColetaDadosAtivoIOT, together with a
 * registration date, a Short type code and an error message.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ArquivoDadosPendentes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Large-object column, so the whole content is stored however long it is.
     */
    @Lob
    private String dadosArquivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIP_COLETA_DADOS_ATIVO_IOT")
    private EquipColetaDadosAtivoIOT equipColetaDadosAtivoIOT;
    private Date dataCadastro;
    /**
     * The 2000-character length applies to the column definition, and longer text exceeds it.
     */
    @Column(length = 2000)
    private String mensagemErro;
    private Short tipoArquivo;

    public ArquivoDadosPendentes() {
    }
}
