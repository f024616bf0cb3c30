/*
 * Creates inclusion pre-events of event type R2055 for the rural-production clients and suppliers
 * of a ReinfAquisicaoProdRural, two per party, one for each identification environment looked up
 * by codes "2" and "1". gerarPreEventoReinfR2055 walks both collections of an acquisition and
 * skips any party that already has pre-events. The Cliente and Fornecedor variants take a ready
 * list and create the pair for every entry without checking. The two builders differ only in which
 * link they set on the record, all records take the acquisition's reference period as their
 * registration and validity-start date, and each record is saved on its own.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocClienteProducaoRural;
import com.fenrevio.basementor.model.vo.EsocFornecedorProducaoRural;
import com.fenrevio.basementor.model.vo.ReinfAquisicaoProdRural;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfAquisicaoProdRuralImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuxGeracaoPreEventoReinfR2055 {

    /**
     * The DAOs are resolved from the Spring context at class initialisation, and all calls share
     * them.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);
    private static DaoReinfAquisicaoProdRuralImpl daoReinfAquisicaoProdRural = ConfApplicationContext.getBean(DaoReinfAquisicaoProdRuralImpl.class);

    /**
     * Clients are handled before suppliers, and the acquisition itself is returned.
     */
    public static Object gerarPreEventoReinfR2055(ReinfAquisicaoProdRural aq, Usuario usuario, Empresa empresa) {
        ReinfPreEvento preEvento;
        for (EsocClienteProducaoRural cliente : aq.getClienteProdRural()) {
            // A party is checked only for having any pre-event at all, not per environment or
            // company group, so a client that already has one record gets no second one here.
            if (cliente.getPreEventosReinf().isEmpty()) {
                preEvento = createNewPreEventoCliente(cliente, usuario, empresa, "2", cliente.getReinfAquisicao().getPeriodoReferencia());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                preEvento = createNewPreEventoCliente(cliente, usuario, empresa, "1", cliente.getReinfAquisicao().getPeriodoReferencia());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        for (EsocFornecedorProducaoRural fornecedor : aq.getFornecedorProdRural()) {
            if (fornecedor.getPreEventosReinf().isEmpty()) {
                preEvento = createNewPreEventoFornecedor(fornecedor, usuario, empresa, "2", fornecedor.getReinfAquisicao().getPeriodoReferencia());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
                preEvento = createNewPreEventoFornecedor(fornecedor, usuario, empresa, "1", fornecedor.getReinfAquisicao().getPeriodoReferencia());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        return aq;
    }

    /**
     * Makes no check of existing pre-events, so each call adds a fresh pair per client. A client
     * listed twice gets four records, and an empty list saves nothing and comes back unchanged.
     */
    public static List<EsocClienteProducaoRural> gerarPreEventoReinfR2055Cliente(List<EsocClienteProducaoRural> vo, Usuario usuario, Empresa empresa) {
        ReinfPreEvento preEvento;
        for (EsocClienteProducaoRural cliente : vo) {
            preEvento = createNewPreEventoCliente(cliente, usuario, empresa, "2", cliente.getReinfAquisicao().getPeriodoReferencia());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEventoCliente(cliente, usuario, empresa, "1", cliente.getReinfAquisicao().getPeriodoReferencia());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
        }
        return vo;
    }

    /**
     * Works like the client variant but for suppliers: every call adds two new records per entry,
     * whatever the supplier already has.
     */
    public static List<EsocFornecedorProducaoRural> gerarPreEventoReinfR2055Fornecedor(List<EsocFornecedorProducaoRural> vo, Usuario usuario, Empresa empresa) {
        ReinfPreEvento preEvento;
        List<EsocClienteProducaoRural> listClienteProdRural = new ArrayList<>();
        for (EsocFornecedorProducaoRural fornecedor : vo) {
            preEvento = createNewPreEventoFornecedor(fornecedor, usuario, empresa, "2", fornecedor.getReinfAquisicao().getPeriodoReferencia());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEventoFornecedor(fornecedor, usuario, empresa, "1", fornecedor.getReinfAquisicao().getPeriodoReferencia());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
        }
        return vo;
    }

    /**
     * Builds an unsaved, open-ended, automatic R2055 pre-event linked to a client. Unlike the
     * R2020 and R2060 builders, it uses the empresa argument itself as the company.
     */
    private static ReinfPreEvento createNewPreEventoCliente(EsocClienteProducaoRural vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        // Validity starts on the date passed in, which the callers take from the acquisition's
        // periodoReferencia, so it marks the period and not the moment of creation.
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(empresa);
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setAquisicaoCliente(vo);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2055.getEnumId()));
        return pre;
    }

    /**
     * Supplier counterpart of createNewPreEventoCliente; the only difference is that the record is
     * linked through setAquisicaoFornecedor.
     */
    private static ReinfPreEvento createNewPreEventoFornecedor(EsocFornecedorProducaoRural vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(empresa);
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setAquisicaoFornecedor(vo);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2055.getEnumId()));
        return pre;
    }

    /**
     * Each pre-event built triggers one lookup of its environment and one of its event type.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
