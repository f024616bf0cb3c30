package com.fenrevio.touchvomodel.vo.email;

import com.fenrevio.basementor.model.vo.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEmail {

    private List<DTOEmail.DTOAnexo> anexos;
    private List<DTOEmail.DTOAnexo> anexosCorpoEmail;
    private String assunto;
    private String corpoMensagem;
    private List<Map> dataResultBI;
    private String descricao;
    private Set<?> destinatarios;
    private Long modeloEmailIdentificador;
    private Map params;
    private Proxy proxy;
    private String remetente;
    private DTOEmail.DTOServidorEmail servidor;
    private Long servidorEmailIdentificador;
    private boolean ziparAnexos;

    public DTOEmail() {
    }

    @Getter
    @Setter
    public static class DTOAnexo {

        private String chave;
        private String fileName;
        private String dataRegistro;
        private String fileExtension;
        private String filePath;

        public DTOAnexo() {
        }
    }

    @Getter
    @Setter
    public static class DTODestinatario {

        private String destinatario;
        private Short tipoDestinatario;
    }

    public static class DTOServidorEmail {
    }
}
