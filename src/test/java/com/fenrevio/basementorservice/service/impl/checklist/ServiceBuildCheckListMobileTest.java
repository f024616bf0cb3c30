/*
 * Drives the mobile checklist import end to end from a JSON string. `saveAndProcessIt` parses an
 * array of checklists, saves each one with its items and signatures, and stores item photos
 * through the binary photo service. Checklists are matched by their mobile id: the same JSON sent
 * twice updates the first checklist, without duplicating its items or signatures. A third test
 * saves template items whose options may be flagged for CRM. It checks that the flagged items of
 * one checklist produce a single relationship for the origin's person and the checklist's user,
 * with their descriptions as the subject. Lazy collections are read inside `tx`.
 */
package com.fenrevio.basementorservice.service.impl.checklist;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementor.model.vo.CheckListOpcao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloCheckListItem;
import com.fenrevio.basementor.model.vo.ModeloCheckListItemOpcao;
import com.fenrevio.basementor.model.vo.OrigemCheckList;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorbinary.service.impl.arqfotositemchecklist.ServiceBinaryArqFotosItemCheckListImpl;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Checklists from the mobile app: a checklist sent as JSON is saved with its items, signatures
 * and the photos of its items (in the binary store); sending it again updates the same checklist;
 * items whose option is flagged "gerar CRM" become the tasks of one relationship per user and sector.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildCheckListMobileTest {

    @Autowired
    ServiceBuildCheckListMobile service;

    @Autowired
    ServiceCheckListImpl serviceCheckList;

    @Autowired
    ServiceBinaryArqFotosItemCheckListImpl serviceFotos;

    /**
     * Builds a one-element JSON array for a checklist. It has two items with ids `idMobile+1` and
     * `idMobile+2`, and only the first carries a photo with id `idFoto`. It has one signature with
     * id `idMobile+3`. Every mobile id derives from one base, so repeated calls with the same base
     * describe the same records.
     */
    private String json(long idMobile, Usuario u, Empresa e, String observacao, long idFoto) {
        return "[{\"idMobile\":" + idMobile + ",\"usuarioIdentificador\":" + u.getIdentificador()
                + ",\"empresaIdentificador\":" + e.getIdentificador() + ",\"dataHoraCheckList\":" + System.currentTimeMillis()
                + ",\"observacao\":\"" + observacao + "\",\"itensCheckList\":["
                + "{\"idMobile\":" + (idMobile + 1) + ",\"observacao\":\"Extintor ok\",\"informadoFoto\":\"S\",\"fotos\":[{\"idMobile\":" + idFoto + ",\"foto\":\"aGVsbG8=\"}]},"
                + "{\"idMobile\":" + (idMobile + 2) + ",\"observacao\":\"Saída livre\",\"fotos\":[]}],"
                + "\"checkListAssinaturas\":[{\"idMobile\":" + (idMobile + 3) + ",\"descricao\":\"Responsável\",\"foto\":\"YXNzaW5hdHVyYQ==\",\"tipoAssinatura\":1}]}]";
    }

    @Test
    void checklistFromTheAppIsSavedAndUpdated() throws Exception {
        Usuario usuario = FixturesGestao.usuario();
        Empresa empresa = FixturesGestao.empresa();
        // Multiplying the unique number by 10 leaves room for offsets up to 9 without reaching
        // another base. For example, base 42 becomes 420, items 421 and 422, signature 423 and
        // photo 427.
        long idMobile = Long.parseLong(unico()) * 10;
        long idFoto = idMobile + 7;

        List<CheckList> salvos = service.saveAndProcessIt(json(idMobile, usuario, empresa, "Vistoria", idFoto));
        assertEquals(1, salvos.size());
        Long id = salvos.get(0).getIdentificador();
        // The checklist is reloaded in a transaction so its item and signature collections can be
        // read. The item with a photo is picked by its observation text.
        CheckListItem comFoto = tx(() -> {
            CheckList c = serviceCheckList.get(id);
            assertEquals(2, c.getItensCheckList().size());
            assertEquals(1, c.getCheckListAssinaturas().size());
            assertEquals("Responsável", c.getCheckListAssinaturas().get(0).getDescricao());
            return c.getItensCheckList().stream().filter(i -> "Extintor ok".equals(i.getObservacao())).findFirst().orElseThrow();
        });
        // The photo is fetched by the saved item's identifier and the mobile photo id, and must
        // hold the Base64 text sent, unchanged.
        assertEquals("aGVsbG8=", serviceFotos.getArqFotosItemCheckList(comFoto.getIdentificador(), idFoto).getConteudoArquivo());

        // Same `idMobile` with a new observation: the identifier must match the first save.
        List<CheckList> denovo = service.saveAndProcessIt(json(idMobile, usuario, empresa, "Vistoria revisada", idFoto));
        assertEquals(id, denovo.get(0).getIdentificador());
        tx(() -> {
            CheckList c = serviceCheckList.get(id);
            assertEquals("Vistoria revisada", c.getObservacao());
            // Still two items after the resend, so items are matched rather than added again.
            assertEquals(2, c.getItensCheckList().size());
            return null;
        });
    }

    @Test
    void checklistSentAgainKeepsOneCopyOfItsSignature() throws Exception {
        Usuario usuario = FixturesGestao.usuario();
        Empresa empresa = FixturesGestao.empresa();
        long idMobile = Long.parseLong(unico()) * 10;
        service.saveAndProcessIt(json(idMobile, usuario, empresa, "Vistoria", idMobile + 7));

        Long id = service.saveAndProcessIt(json(idMobile, usuario, empresa, "Vistoria", idMobile + 7)).get(0).getIdentificador();
        // The cast makes the call resolve to `assertEquals(int, int)` instead of being ambiguous
        // with the `Integer` returned by `tx`.
        assertEquals(1, (int) tx(() -> serviceCheckList.get(id).getCheckListAssinaturas().size()));
    }

    /** An item of a template item whose option is the one given. */
    private String item(long idMobile, String descricao, CheckListOpcao opcao) {
        // The template item and its option link are saved so the JSON can refer to their
        // identifiers; the item itself is sent with no photos.
        ModeloCheckListItem modelo = new ModeloCheckListItem();
        modelo.setDescricao(descricao);
        ModeloCheckListItemOpcao mo = new ModeloCheckListItemOpcao();
        mo.setOpcaoCheckList(opcao);
        mo.setItemCheckList(modelo);
        save(modelo, mo);
        return "{\"idMobile\":" + idMobile + ",\"modeloCheckListItemIdentificador\":" + modelo.getIdentificador()
                + ",\"modeloCheckListItOpcaoIdentificador\":" + mo.getIdentificador() + ",\"fotos\":[]}";
    }

    @Test
    void itemsFlaggedForCrmBecomeTasksOfOneRelationship() throws Exception {
        Usuario usuario = FixturesGestao.usuario();
        Empresa empresa = FixturesGestao.empresa();
        // Both CRM-flagged items share the same sector, which is why one relationship is expected.
        SetorUsuario setor = new SetorUsuario();
        CheckListOpcao crm = new CheckListOpcao();
        // `gerarCRM` set to 1 flags the option; `semCrm` leaves it unset.
        crm.setGerarCRM(1);
        crm.setSetorUsuario(setor);
        CheckListOpcao semCrm = new CheckListOpcao();
        OrigemCheckList origem = new OrigemCheckList();
        // The origin carries the person the generated relationship must belong to.
        origem.setPessoa(FixturesGestao.pessoaSalva("Cliente " + unico()));
        save(setor, crm, semCrm, origem);
        long idMobile = Long.parseLong(unico()) * 10;
        // The checklist names its origin and has three items: two with the CRM option and one
        // without.
        String json = "[{\"idMobile\":" + idMobile + ",\"usuarioIdentificador\":" + usuario.getIdentificador()
                + ",\"empresaIdentificador\":" + empresa.getIdentificador() + ",\"dataHoraCheckList\":" + System.currentTimeMillis()
                + ",\"origemCheckListIdentificador\":" + origem.getIdentificador() + ",\"itensCheckList\":["
                + item(idMobile + 1, "Extintor vencido", crm) + "," + item(idMobile + 2, "Saída obstruída", crm) + ","
                + item(idMobile + 3, "Iluminação", semCrm) + "]}]";

        Long id = service.saveAndProcessIt(json).get(0).getIdentificador();
        RelacionamentoPessoa rel = tx(() -> {
            List<RelacionamentoPessoa> gerados = serviceCheckList.get(id).getRelacionamentosGerados();
            // Two flagged items yield one relationship, not one per item. The person comes from
            // the origin and the user from the checklist.
            assertEquals(1, gerados.size());
            assertEquals(origem.getPessoa().getIdentificador(), gerados.get(0).getPessoa().getIdentificador());
            assertEquals(usuario.getIdentificador(), gerados.get(0).getUsuario().getIdentificador());
            return gerados.get(0);
        });
        // The subject is the description of each flagged item followed by a newline, in the order
        // sent. The item with the unflagged option is absent.
        assertEquals("Extintor vencido\nSaída obstruída\n", rel.getAssunto());
    }
}
