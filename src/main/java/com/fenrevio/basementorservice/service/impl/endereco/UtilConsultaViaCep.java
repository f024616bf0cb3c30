/*
 * Resolves a Brazilian CEP to a Cidade by calling ViaCEP's JSON endpoint. getCidadeByCep drives
 * the chain. callWebService downloads the response into a temporary file and reads it back as one
 * string. callWebServiceAndGetAddress maps that string onto the private EnderecoViaCep holder and
 * builds an ImplLogradouro. getCidade then finds or creates the matching Cidade. The two service
 * fields are taken from the Spring context when the object is constructed, so the context must be
 * ready before instantiation.
 */
package com.fenrevio.basementorservice.service.impl.endereco;

import com.fenrevio.basementor.model.impl.ImplLogradouro;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.interfaces.ServiceCidade;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFederativa;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;
import com.fenrevio.basementortools.tools.json.ToolJson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/*
 Looks up addresses by CEP through the ViaCEP web service.
 */
public class UtilConsultaViaCep {

    private ServiceCidade serviceCidade = ConfApplicationContext.getBean(ServiceCidade.class);
    private ServiceUnidadeFederativa serviceUnidadeFederativa = ConfApplicationContext.getBean(ServiceUnidadeFederativa.class);

    /**
     * Only the city of the built address is returned. It is null when the JSON parses to null or
     * when no IBGE code came back. IOExceptions are rewrapped as ExceptionIO, keeping their
     * message.
     */
    public Cidade getCidadeByCep(String cep) throws ExceptionIO {
        try {
            ImplLogradouro logradouro = callWebServiceAndGetAddress(cep, null);
            return logradouro == null ? null : logradouro.getCidade();
        } catch (IOException e) {
            throw new ExceptionIO(e, e.getMessage());
        }
    }

    /**
     * With a null proxy the plain download overload is used. Lines are joined without separators,
     * which is harmless for JSON. The temporary file is deleted in the outer finally even if the
     * download or the reading fails.
     */
    private String callWebService(String cep, ToolDownloadWeb.InternalProxy proxy) throws MalformedURLException, ProtocolException, IOException {
        String out = "";
        // downloads the JSON response into a temporary file and reads it back
        File f = File.createTempFile("temp", ".xml");
        try {
            // The CEP is encoded as a single path segment, so characters such as '/' or spaces
            // cannot change the URL path; for example, '01001 000' becomes '01001%20000'.
            String url = "https://viacep.com.br/ws/" + encodePathSegment(cep) + "/json/unicode";
            if (proxy != null) {
                ToolDownloadWeb.downloadFileToServer(f, url, proxy);
            } else {
                ToolDownloadWeb.downloadFileToServer(f, url);
            }
            BufferedReader br = new BufferedReader(new FileReader(f));
            try {
                String aux;
                while ((aux = br.readLine()) != null) {
                    out = out + aux;
                }
            } finally {
                br.close();
            }
            return out;
        } finally {
            f.delete();
        }
    }

    private static String encodePathSegment(String value) throws IOException {
        // A null CEP yields an empty segment instead of failing.
        if (value == null) {
            return "";
        }
        // URLEncoder uses form encoding, so the '+' it writes for a space is turned into '%20'.
        // The '.' it leaves alone is escaped as '%2E', so a value like '..' cannot act as a dot
        // segment.
        return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20").replace(".", "%2E");
    }

    private ImplLogradouro callWebServiceAndGetAddress(String cep, ToolDownloadWeb.InternalProxy proxy) throws MalformedURLException, ProtocolException, IOException, ExceptionIO {
        String out = callWebService(cep, proxy);
        // A null result from readJson means no address, and the method returns null before any
        // city lookup.
        EnderecoViaCep end = ToolJson.readJson(out, EnderecoViaCep.class);
        if (end == null) {
            return null;
        }
        String logradouro = end.getLogradouro();
        String complemento = end.getComplemento();
        String bairro = end.getBairro();
        String localidade = end.getLocalidade();
        String uf = end.getUf();
        String ibge = end.getIbge();
        Cidade cidade = getCidade(uf, ibge, localidade);
        ImplLogradouro log = new ImplLogradouro();
        // Text fields are stored upper-cased and only when present. The CEP is stored as passed
        // in, not as returned by the service.
        if (bairro != null) {
            log.setBairro(bairro.toUpperCase());
        }
        log.setCep(cep);
        log.setCidade(cidade);
        if (logradouro != null) {
            log.setLogradouro(logradouro.toUpperCase());
        }
        if (complemento != null) {
            log.setComplemento(complemento.toUpperCase());
        }
        return log;
    }

    private Cidade getCidade(String uf, String ibge, String localidade) {
        // The lookup uses the full IBGE code. On a miss, a Cidade is built from the service data
        // and saved, with the same code in both IBGE fields. Without an IBGE code no city is resolved.
        if (ibge == null) {
            return null;
        }
        Cidade cidade = serviceCidade.getByCodigoIBGECompleto(ibge);
        if (cidade == null) {
            cidade = new Cidade();
            cidade.setCodIbge(ibge);
            cidade.setCodIbgeCompleto(ibge);
            cidade.setDataCadastro(new Date());
            cidade.setDescricao(localidade);
            cidade.setUf(serviceUnidadeFederativa.getBySigla(uf));
            // The instance returned by saveOrUpdate is used from here on, not the local object.
            cidade = serviceCidade.saveOrUpdate(cidade);
        }
        return cidade;
    }

    /**
     * Holder that the ViaCEP JSON is read into; only these six fields are used from the response.
     */
    private static class EnderecoViaCep {

        private String logradouro;
        private String complemento;
        private String bairro;
        private String localidade;
        private String uf;
        private String ibge;

        public String getIbge() {
            return ibge;
        }

        public void setIbge(String ibge) {
            this.ibge = ibge;
        }

        public String getLogradouro() {
            return logradouro;
        }

        public void setLogradouro(String logradouro) {
            this.logradouro = logradouro;
        }

        public String getComplemento() {
            return complemento;
        }

        public void setComplemento(String complemento) {
            this.complemento = complemento;
        }

        public String getBairro() {
            return bairro;
        }

        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public String getLocalidade() {
            return localidade;
        }

        public void setLocalidade(String localidade) {
            this.localidade = localidade;
        }

        public String getUf() {
            return uf;
        }

        public void setUf(String uf) {
            this.uf = uf;
        }

    }

}
