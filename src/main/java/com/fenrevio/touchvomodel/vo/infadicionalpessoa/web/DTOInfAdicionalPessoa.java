/*
 * Gathers a person's extra information: images as hex text, DTOInfAdicionalPesInf records, and
 * image rows holding raw bytes.
 */
package com.fenrevio.touchvomodel.vo.infadicionalpessoa.web;

import com.fenrevio.touchvomodel.vo.infadicionalpesinf.web.DTOInfAdicionalPesInf;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfAdicionalPessoa {

    private Long identificador;
    private Long pessoaIdentificador;
    private Date dataCadastro;
    /**
     * Has no initializer, unlike the two lists that follow, so it is null until set and must be
     * checked before iterating.
     */
    private List<DTOInfAdicionalPessoa.DTOImagemPessoa> imagensPessoa;
    private List<DTOInfAdicionalPesInf> infAdicionalPesInf = new ArrayList<>();
    private List<DTOInfAdicionalPessoa.DTOInfAdicionalPesImg> infAdicionalPesImg = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOImagemPessoa {

        private String descricao;
        private String hexFotoPessoa;
        private Long identificador;

        public DTOImagemPessoa() {
        }
    }

    /**
     * An image row of the earlier format, kept on the record.
     */
    @Getter
    @Setter
    public static class DTOInfAdicionalPesImg {

        private Long identificador;
        private String imagemPessoa;
        private Long infAdicionalPessoaIdentificador;
        /**
         * The generated getter returns this array itself, so a caller that changes its bytes also
         * changes the image held by this object.
         */
        private byte[] imagem;
    }
}
