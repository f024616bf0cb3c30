/*
 * Spring service for Cte entities, implementing ServiceCte. Most of its methods pass lookups and
 * paged queries straight to DaoCteImpl, and pass averbação sends to UtilEnviarAverbacaoCte. Its
 * own logic is the beforeSave override, which walks the CTe object graph and points each child
 * record back at the parent that holds it. Two package-private methods give ServiceCteXMLImpl the
 * version and access key it needs when it builds a CTe XML file.
 */
package com.fenrevio.basementorservice.service.impl.cte;

import com.fenrevio.basementor.model.vo.AverbacaoCte;
import com.fenrevio.basementor.model.vo.CTeAutDownloadXML;
import com.fenrevio.basementor.model.vo.CTeNFe;
import com.fenrevio.basementor.model.vo.CTeOutros;
import com.fenrevio.basementor.model.vo.CTeServVincMultimodal;
import com.fenrevio.basementor.model.vo.CTeVeiculosTransportados;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteBalsa;
import com.fenrevio.basementor.model.vo.CteCarga;
import com.fenrevio.basementor.model.vo.CteContainer;
import com.fenrevio.basementor.model.vo.CteInfNotaFiscal;
import com.fenrevio.basementor.model.vo.CteLacre;
import com.fenrevio.basementor.model.vo.CteLacres;
import com.fenrevio.basementor.model.vo.CteNf;
import com.fenrevio.basementor.model.vo.CteOnu;
import com.fenrevio.basementor.model.vo.CteOrdemColeta;
import com.fenrevio.basementor.model.vo.CteSeguro;
import com.fenrevio.basementor.model.vo.DocAntTransporteCTRC;
import com.fenrevio.basementor.model.vo.DocAntTransporteCTe;
import com.fenrevio.basementor.model.vo.EmissorDocAntCTe;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemCte;
import com.fenrevio.basementor.model.vo.ItemCteDocAnt;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.VersaoCTe;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.dao.impl.DaoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCte;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosCTe;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCteImpl extends ServiceGenericEntityImpl<Cte, Long, DaoCteImpl> implements ServiceCte {

    @Autowired
    public ServiceCteImpl(DaoCteImpl genericDao) {
        super(genericDao);
    }

    /**
     * Overload that gives the DAO a limit on how many records it returns per call. The no-argument
     * form passes no limit.
     */
    @Override
    public List<Cte> getCtesParaEnviarStratumKrona(int nrMaxRegistrosPorVez) {
        return getGenericDao().getCtesParaEnviarStratumKrona(nrMaxRegistrosPorVez);
    }

    @Override
    public List<Cte> getCtesParaEnviarStratumKrona() {
        return getGenericDao().getCtesParaEnviarStratumKrona();
    }

    @Override
    public Cte pesquisarCteNumeroSerieEmpresa(String serie, Long numero, Empresa empresa) {
        return getGenericDao().pesquisarCteNumeroSerieEmpresa(serie, numero, empresa);
    }

    @Override
    public Cte pesquisarCteChaveAcessoEmpresa(String chaveAcesso) {
        return getGenericDao().pesquisarCteChaveAcessoEmpresa(chaveAcesso);
    }

    @Override
    public List<Cte> pesquisarCteChaveNotaNfe(String chaveNFeCTe) {
        return getGenericDao().pesquisarCteChaveNotaNfe(chaveNFeCTe);
    }

    /**
     * None of the three averbação methods adds logic. Each passes the CTe and the
     * OpcoesFaturamentoTransp to the matching static method of UtilEnviarAverbacaoCte, returns
     * that method's Cte and lets its ExceptionJDom propagate to the caller.
     */
    public Cte enviarAverbacaoAprovado(Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        return UtilEnviarAverbacaoCte.enviarAverbacaoAprovado(cte, opcoesFaturamentoTransp);
    }

    public Cte enviarAverbacaoAprovadoSemSalvar(Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        return UtilEnviarAverbacaoCte.enviarAverbacaoAprovadoSemSalvar(cte, opcoesFaturamentoTransp);
    }

    public Cte enviarAverbacaoCancelado(Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionJDom {
        return UtilEnviarAverbacaoCte.enviarAverbacaoCancelado(cte, opcoesFaturamentoTransp);
    }

    /**
     * Page size and page number come first, then the group and the person. Three filters follow,
     * each a Short flag with its value: the date range, the number and the key. All eleven
     * arguments reach the DAO unchanged and in this order, and the DAO decides how each flag is
     * read.
     */
    public List<DTOCentralDocsPropriosCTe> getCtes(
            Integer regsPerPage,
            Integer page,
            GrupoEmpresa grupoEmpresa,
            Pessoa pessoa,
            Short filtrarData,
            Date dataInicial,
            Date dataFinal,
            Short filtrarNumero,
            Long numero,
            Short filtrarChave,
            String chave
    ) {
        return getDao().getCtes(
                regsPerPage,
                page,
                grupoEmpresa,
                pessoa,
                filtrarData,
                dataInicial,
                dataFinal,
                filtrarNumero,
                numero,
                filtrarChave,
                chave
        );
    }

    /**
     * Package-private, so only code in this package can call it. ServiceCteXMLImpl uses the
     * returned version code for the versao attribute of its cteProc and protCTe elements.
     */
    VersaoCTe getVersaoEmissao(Long idCTe) {
        return getDao().getVersaoEmissao(idCTe);
    }

    /**
     * Also package-private. ServiceCteXMLImpl passes the returned key to CompNotaFiscal to name
     * the XML file it writes.
     */
    String getChave(Long idCTe) {
        return getDao().getChave(idCTe);
    }

    public List<Cte> pesquisarCteSemChaveAcesso() {
        return getDao().pesquisarCteSemChaveAcesso();
    }

    /**
     * Changes the entity in place and returns it, with every child pointing at the CTe or at its
     * own intermediate parent. Each collection getter used here must return a non-null collection,
     * because a for-each over null throws NullPointerException. An empty collection is simply
     * skipped.
     */
    @Override
    public Cte beforeSave(Cte entity) {
        for (AverbacaoCte vo : entity.getAverbacaoCte()) {
            vo.setCte(entity);
        }
        for (CTeAutDownloadXML vo : entity.getCteDownloadXML()) {
            vo.setCte(entity);
        }
        for (CteLacres vo : entity.getCteLacres()) {
            vo.setCte(entity);
        }
        for (CteNf vo : entity.getCteNf()) {
            vo.setCte(entity);
        }
        for (CTeNFe vo : entity.getCteNfe()) {
            vo.setCte(entity);
        }
        for (CteOnu vo : entity.getCteOnu()) {
            vo.setCte(entity);
        }
        for (CteOrdemColeta vo : entity.getCteOrdemColeta()) {
            vo.setCte(entity);
        }
        for (CTeOutros vo : entity.getCteOutros()) {
            vo.setCte(entity);
        }
        for (CteSeguro vo : entity.getCteSeguro()) {
            vo.setCte(entity);
        }
        for (CTeServVincMultimodal vo : entity.getCteServVincMultimodal()) {
            vo.setCte(entity);
        }
        for (CTeVeiculosTransportados vo : entity.getCteVeiculosTransportados()) {
            vo.setCte(entity);
        }
        // Previous-document issuers are nested three levels deep. Each issuer gets the CTe, its
        // CTRC and CTe previous documents get the issuer, and each previous CTe's ItemCteDocAnt
        // entries get that previous CTe.
        for (EmissorDocAntCTe vo : entity.getEmissorDocAntCTe()) {
            vo.setCte(entity);
            for (DocAntTransporteCTRC vo1 : vo.getDocAnteriorCTRC()) {
                vo1.setEmissorDocAntCTe(vo);
            }
            for (DocAntTransporteCTe vo1 : vo.getDocAnteriorCTe()) {
                vo1.setEmissorDocAntCTe(vo);
                for (ItemCteDocAnt vo2 : vo1.getItemCteDocAnt()) {
                    vo2.setDocAntTransporteCTe(vo1);
                }
            }
        }
        for (ItemCte vo : entity.getItemCte()) {
            vo.setCte(entity);
        }
        for (Titulo vo : entity.getTitulos()) {
            vo.setCte(entity);
        }
        // Single-valued parts are linked only when present. A null CteInfCarga, CteVlrImpostos,
        // pickup address, delivery address or CteAquaviario stays null, and its children are not
        // touched.
        if (entity.getCteInfCarga() != null) {
            entity.getCteInfCarga().setCte(entity);
            for (CteCarga vo1 : entity.getCteInfCarga().getCteCarga()) {
                vo1.setCteInfCarga(entity.getCteInfCarga());
            }
        }
        if (entity.getCteVlrImpostos() != null) {
            entity.getCteVlrImpostos().setCte(entity);
        }
        if (entity.getEnderecoColetaCTe() != null) {
            entity.getEnderecoColetaCTe().setCte(entity);
        }
        if (entity.getEnderecoEntregaCTe() != null) {
            entity.getEnderecoEntregaCTe().setCte(entity);
        }
        // CteAquaviario is linked with its balsas and containers, and each container is then
        // linked with its lacres and notas fiscais.
        if (entity.getCteAquaviario() != null) {
            entity.getCteAquaviario().setCte(entity);
            for (CteBalsa vo1 : entity.getCteAquaviario().getBalsas()) {
                vo1.setCteAquaviario(entity.getCteAquaviario());
            }
            for (CteContainer vo1 : entity.getCteAquaviario().getContainers()) {
                vo1.setCteAquaviario(entity.getCteAquaviario());
                for (CteLacre vo2 : vo1.getLacres()) {
                    vo2.setCteContainer(vo1);
                }
                for (CteInfNotaFiscal vo2 : vo1.getNotasFiscais()) {
                    vo2.setCteContainer(vo1);
                }
            }
        }
        if (entity.getCteInfCarga() != null) {
            entity.getCteInfCarga().setCte(entity);
        }

        return entity;
    }

    public Cte pesquisarCteSubstitutoDoOriginal(Cte cteOriginal) {
        return getGenericDao().pesquisarCteSubstitutoDoOriginal(cteOriginal);
    }
}
